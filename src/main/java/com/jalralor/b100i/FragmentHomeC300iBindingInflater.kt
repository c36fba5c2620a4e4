package com.jalralor.b100i

import android.view.LayoutInflater
import android.view.ViewGroup
import com.jalralor.devicec300i.databinding.FragmentHomeC300iBinding

/** 项目ViewBinding */
internal object FragmentHomeC300iBindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, FragmentHomeC300iBinding> by FragmentHomeC300iBinding::inflate
