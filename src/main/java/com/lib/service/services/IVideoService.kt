package com.lib.service.services

import android.content.Context
import android.view.ViewGroup

import com.lib.service.interaction.IVideoController

/**
 * The controller lays out its views inside container, so container must already be attached to its
 * parent.
 */
interface IVideoService : IBaseService {
    /**
     * 创建一个视频控制器
     * @param context 上下文
     * @param container 根视图，一般是 ConstraintLayout（执行布局操作，所以需要将视图添加到父容器中）
     * @return 视频控制器
     */
    fun createVideo(context: Context, container: ViewGroup): IVideoController
}
