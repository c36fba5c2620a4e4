package com.jalralor.music.favorite

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayoutMediator
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entity.MusicListBean
import com.jalralor.JalralorSmart.entity.MusicQuery
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.utils.getLanguageKey
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.music.databinding.ActivityFavoriteBinding
import com.jalralor.music.netWork.MusicApi
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.launch

/**
 * The liked tracks, one page for all of them and one per music type. The pages read the local
 * tables; this screen refreshes the like table from the server.
 */
@Route(path = "/module_media_player/FavoriteActivity")
class FavoriteActivity : BaseActivity<ActivityFavoriteBinding>(ActivityFavoriteBinding::inflate) {

    private val favoriteViewModel: FavoriteViewModel by viewModels()
    private lateinit var fragmentAdapter: FavoriteFragmentAdapter
    private val musicApi: MusicApi = RetrofitUtils.retrofit.create(MusicApi::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    override fun initLanguage() {
        super.initLanguage()
        binding.tvMusicTitle.text = getShowText("media_my_fav") ?: "我的收藏"
    }

    fun init() {
        fitEdgeToEdge(binding.root)
        binding.ivCancel.setSafeListener {
            finish()
        }
        binding.layOutFavError.root.visibility = View.GONE
        binding.layOutFavError.rlNetError.setSafeListener {
            queryMusicLike()
        }

        fragmentAdapter = FavoriteFragmentAdapter(this)
        binding.vpFavorite.adapter = fragmentAdapter
        TabLayoutMediator(binding.tabLayoutFavorite, binding.vpFavorite) { tab, position ->
            tab.text = getTabName(position)
        }.attach()
        // The pages follow the stored music list: one more page than there are music types.
        favoriteViewModel.getAllMusicInfo()?.observe(this) {
            fragmentAdapter.musicListBean = it as MusicListBean?
            fragmentAdapter.notifyDataSetChanged()
        }
        queryMusicLike()
    }

    private fun getTabName(position: Int): String? {
        if (position == 0) {
            return getShowText("media_fav_all") ?: "全部"
        }
        val musicType = fragmentAdapter.musicListBean?.musicTypeList?.getOrNull(position - 1)
        return getShowText(getLanguageKey(musicType?.typeNameKey), this) ?: musicType?.typeName
    }

    /**
     * Replaces the local like table with the server's list; the pages update from the table. On
     * failure the network error row is shown, and a tap on it asks again.
     */
    fun queryMusicLike() {
        val bean = MMKV.defaultMMKV()
            .decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java) ?: return
        lifecycleScope.launch {
            val result = BaseRepository().executeHttp {
                musicApi.queryLike(MusicQuery(bean.userId, bean.token))
            }
            if (result != null && result.code == 0) {
                binding.layOutFavError.root.visibility = View.GONE
                DbHelper.instance.getMusicLikeDao()?.deleteAllMusicLike()
                DbHelper.instance.getMusicLikeDao()
                    ?.insert(result.content?.likeList ?: listOf())
            } else {
                binding.layOutFavError.root.visibility = View.VISIBLE
            }
        }
    }
}
