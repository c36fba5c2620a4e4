/*
 * A floating service button: an image with a close icon in its top-end corner. The user can drag
 * it, it snaps to the left or right screen edge on release, and it tucks half off-screen after a
 * pause. onTouch drives it: ACTION_DOWN records start points and cancels or undoes the tuck,
 * ACTION_MOVE shifts the view by the finger delta, and ACTION_UP either snaps the view and clamps
 * it vertically or reports a click. mRunnable is posted 3 seconds after each release and sets
 * mIsInside, which resetStatus reads on the next touch.
 */
package com.jalralor.JalralorSmart.view

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.equipment.R

import kotlin.math.roundToInt

/**
 * 可拖动并吸附到屏幕边缘的悬浮视图
 */
class ServiceFloatView : FrameLayout, View.OnTouchListener {
	/**
	 * 记录按下时的触点坐标
	 */
	private var mDownY = 0f
	private var mDownX = 0f
	private var mViewWidth = 0
	private var mViewHeight = 0
	/**
	 * Pixel height of 56dp, used as the top margin and as the Y a drag released near the top snaps
	 * back to.
	 */
	private var mToolBarHeight: Int
	/**
	 * Fraction of the screen width that half the view width plus the drag distance must reach to
	 * cross to the other edge.
	 */
	private var mDragDistance = 0.5.toDouble() //移动距离占屏幕宽度的比例
	var endX = 0f
	var endY = 0f
	/**
	 * True while mRunnable has left the view half hidden, so resetStatus brings it back only once.
	 */
	private var mIsInside = false
	private var mHandler = Handler(Looper.getMainLooper())
	/**
	 * Rounded raw screen coordinates at ACTION_DOWN, compared at ACTION_UP with the touch slop and
	 * used to pick the starting side.
	 */
	private var mFirstX = 0
	private var mFirstY = 0
	private var isMove = false

	constructor(context: Context) : this(context, null)
	constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
	constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
		initView()
	}

	fun getAdsorbTime(): Long {
		return 3000L
	}

	private fun dp2px(dp: Float): Int {
		val scale = context.resources.displayMetrics.density
		return (dp * scale).toInt()
	}

	/**
	 * Is 0 when the context is not an Activity, because a new DisplayMetrics has zero fields;
	 * screenWidth behaves the same way.
	 */
	private val screenHeight: Int
		private get() {
			var activity: Activity? = null
			if (context is Activity) {
				activity = context as Activity
			}
			val displayMetrics = DisplayMetrics()
			activity?.let { ac ->
				ac.windowManager?.let {
					it.defaultDisplay?.let { display ->
						display.getMetrics(displayMetrics)
					}
				}
			}
			return displayMetrics.heightPixels
		}

	@Suppress("DEPRECATION")
	private val screenWidth: Int
		private get() {
			var activity: Activity? = null
			if (context is Activity) {
				activity = context as Activity
			}
			val displayMetrics = DisplayMetrics()
			activity?.let { ac ->
				ac.windowManager?.let {
					it.defaultDisplay?.let { display ->
						display.getMetrics(displayMetrics)
					}
				}
			}
			return displayMetrics.widthPixels
		}
	/**
	 * Bottom of the Activity's content frame in pixels, or 0 without an Activity or that frame;
	 * resetVertical uses it as the lower limit.
	 */
	private val contentHeight: Int
		private get() {
			var activity: Activity? = null
			if (context is Activity) {
				activity = context as Activity
			}
			var view: View? = null
			activity?.let { ac ->
				ac.window?.let {
					it.decorView?.let { decorView ->
						view = decorView.findViewById<FrameLayout>(android.R.id.content)
					}
				}
			}

			return if (view != null) {
				view!!.bottom
			} else {
				0
			}
		}

	private fun initView() {
		var mLayoutParams = LayoutParams(
			LayoutParams.WRAP_CONTENT,
			LayoutParams.WRAP_CONTENT
		)
		mLayoutParams.topMargin = mToolBarHeight
		layoutParams = mLayoutParams
		val view = ImageView(context)
		view.setImageResource(R.drawable.device_img_service)
		val closeView = ImageView(context)
		closeView.setImageResource(R.drawable.ic_off)
		val layoutParams = LayoutParams(
			LayoutParams.WRAP_CONTENT,
			LayoutParams.WRAP_CONTENT
		)
		layoutParams.gravity = Gravity.END
		closeView.layoutParams = layoutParams
		// Captured by the listener and kept between clicks for the 400ms debounce.
		var lastClick = 0L
		closeView.setOnClickListener(object :View.OnClickListener{
			override fun onClick(v: View) {
				//防止快速重复点击
				var gap = System.currentTimeMillis() - lastClick
				info("FragmentUtils","setSafeListener:gapss "+gap+" "+400)
				// A negative gap, as when the clock moves backwards, counts as long enough, so the
				// click goes through.
				gap = if(gap<0) 400 else gap
				if (gap < 400) {
					return
				}
				lastClick = System.currentTimeMillis()
				// Only tags that contain T6 are sent through pushEvent; onDismiss is called either
				// way.
				if (v.tag?.toString()?.contains("T6") == true) {
					pushEvent(v.context, v.tag.toString())
				}
				mOnFloatClickListener?.onDismiss()
			}

		})
		addView(view)
		addView(closeView)
		setOnTouchListener(this)
		info(TAG, "initView: ")
		//此处必须使用post，否则获取到的宽高都是0
		post {
			mViewWidth = width
			mViewHeight = height
		}
	}



	interface OnFloatClickListener{
		fun onClick(view: View)
		fun onDismiss()
	}


	protected var mOnFloatClickListener: OnFloatClickListener? = null
	fun setOnFloatClickListener(listener: OnFloatClickListener){
		mOnFloatClickListener = listener
	}

	private val TAG = "ServiceFloatView"
	companion object{
		private var ADSORB_VERTICAL = 1001
		private var ADSORB_HORIZONTAL = 1002
	}

	fun setDragDistance(dragDistance: Double) {
		mDragDistance = dragDistance
	}

	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)
		info(TAG, "onDraw: ")
	}

	/**
	 * 记录初次触摸的位置，拖动视图，松手后吸附或触发点击
	 */
	override fun onTouch(v: View, event: MotionEvent): Boolean {
		val x = event.x
		val y = event.y
		when (event.action) {
			MotionEvent.ACTION_DOWN -> {
				mDownX = event.x
				mDownY = event.y
				mFirstY = event.rawY.roundToInt()
				mFirstX = event.rawX.roundToInt()
				// Cancels a pending tuck so the view is not hidden during a drag.
				mHandler.removeCallbacks(mRunnable)
				resetStatus()
			}
			MotionEvent.ACTION_MOVE -> {
				isMove = true
				//移动视图跟随滑动
				offsetTopAndBottom((y - mDownY).toInt())
				offsetLeftAndRight((x - mDownX).toInt())
			}
			MotionEvent.ACTION_UP -> {
				val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
				// Raw coordinates are used so the view's own movement does not count; within the
				// touch slop on both axes the gesture is a click.
				if (Math.abs(event.rawY - mFirstY) > touchSlop || Math.abs(event.rawX - mFirstX) > touchSlop){//滑动动作
					adsorbLeftAndRight(event)
				}else{
					mOnFloatClickListener?.onClick(v)
				}
				isMove = false

				// Posted after both drags and clicks, so the view tucks away 3 seconds after any
				// release.
				mHandler.postDelayed(mRunnable, getAdsorbTime())
			}
		}
		return true
	}

	/**
	 * Slides a tucked view fully back to the edge it was hidden at, at full opacity.
	 */
	private fun resetStatus() {
		if (mIsInside) {
			if (x > screenWidth / 2) {
				animate()
					.setInterpolator(DecelerateInterpolator())
					.setDuration(300)
					.alpha(1.0f)
					.x((screenWidth - mViewWidth).toFloat())
					.start()
			} else {
				animate()
					.setInterpolator(DecelerateInterpolator())
					.setDuration(300)
					.alpha(1.0f)
					.x(0f)
					.start()
			}
			mIsInside = false
		}
	}

	/**
	 * Hides half the view past the edge of its half of the screen: on the right x = screenWidth -
	 * width/2, on the left x = -width/2.
	 */
	private val mRunnable = Runnable {
		if (x > screenWidth / 2) {
			animate()
				.setInterpolator(DecelerateInterpolator())
				.setDuration(300)
				.alpha(0.5f)
				.x((screenWidth - mViewWidth / 2).toFloat())
				.start()
		} else {
			animate()
				.setInterpolator(DecelerateInterpolator())
				.setDuration(300)
				.alpha(0.5f)
				.x((-width / 2).toFloat())
				.start()
		}
		mIsInside = true
	}


	/**
	 * 松手后根据起始所在侧和水平移动距离，吸附到屏幕左侧或右侧
	 */
	private fun adsorbLeftAndRight(event: MotionEvent) {
		// The view returns to its starting side while half its width plus the horizontal drag
		// stays below getAdsorbWidth. Example with a 1080px screen, mDragDistance 0.5 and a 200px
		// view starting on the left: a 400px drag gives 500 < 540 and returns to x = 0, while a
		// 500px drag gives 600 and moves to x = 880.
		endY = event.y
		if (isOriginalFromLeft()){
			if ((mViewWidth/2 + Math.abs(event.rawX - mFirstX)) < getAdsorbWidth()){
				animate()
					.setInterpolator(DecelerateInterpolator())
					.setDuration(300)
					.x(0f)
					.start()
			}else{
				animate()
					.setInterpolator(DecelerateInterpolator())
					.setDuration(300)
					.x((screenWidth - mViewWidth).toFloat())
					.start()
			}
		}else{
			if ((mViewWidth/2 + Math.abs(event.rawX - mFirstX)) < getAdsorbWidth()){
				animate()
					.setInterpolator(DecelerateInterpolator())
					.setDuration(300)
					.x((screenWidth - mViewWidth).toFloat())
					.start()
			}else{
				animate()
					.setInterpolator(DecelerateInterpolator())
					.setDuration(300)
					.x(0f)
					.start()
			}
		}
		resetVertical(event)
	}

	/**
	 * 纵向越界时移回标题栏下方或内容区底部
	 */
	private fun resetVertical(event: MotionEvent) {
		when {
			// Tests the finger's raw Y, not the view's Y; between the two limits the view stays
			// where it was dropped.
			event.rawY < mViewHeight -> {
				animate()
					.setInterpolator(DecelerateInterpolator())
					.setDuration(300)
					.y(mToolBarHeight + 0f)
					.start()
			}
			event.rawY > contentHeight - mViewHeight -> {
				animate()
					.setInterpolator(DecelerateInterpolator())
					.setDuration(300)
					.y((contentHeight - mViewHeight).toFloat())
					.start()
			}
		}
	}

	private fun isOriginalFromLeft() = mFirstX < screenWidth / 2

	private fun getAdsorbHeight() = mDragDistance * screenHeight

	private fun getAdsorbWidth() = mDragDistance * screenWidth

	/**
	 * Kotlin runs this block before the secondary constructor body, so initView already sees the
	 * 56dp value.
	 */
	init {
		//标题栏高度，用作顶部边距
		mToolBarHeight = dp2px(56f)
	}
}
