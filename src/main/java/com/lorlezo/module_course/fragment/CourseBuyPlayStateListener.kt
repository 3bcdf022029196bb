package com.lorlezo.module_course.fragment

import com.aliyun.player.IPlayer
import com.blankj.utilcode.util.LogUtils
import com.lorlezo.aliyunplayer.widget.AliyunVodPlayerView
import com.lorlezo.lib_model.Event.EventEnum
import org.greenrobot.eventbus.EventBus

/**
 * Singleton, so it holds no per-screen state and can be shared across players.
 */
internal object CourseBuyPlayStateListener:AliyunVodPlayerView.OnPlayStateBtnClickListener{
    override fun onPlayBtnClick(state: Int) {
        LogUtils.e("course_buy","setOnPlayStateBtnClickListener",state)
        when(state){
            // The Started state is reported to the web page as play state 2.
            IPlayer.PlayerState.Started->{
                val event = EventEnum.COURSE_BUY_VIDEO_LIST_WEB_RECIVE_PLAY_STATE
                // EventEnum constants are shared singletons, so setValue changes the value seen by
                // every holder of this event.
                event.value = 2
                EventBus.getDefault().post(event)
            }

            // The Paused state is reported as play state 1; all other states send nothing.
            IPlayer.PlayerState.Paused->{
                val event = EventEnum.COURSE_BUY_VIDEO_LIST_WEB_RECIVE_PLAY_STATE
                event.value = 1
                EventBus.getDefault().post(event)

            }

        }
    }
}
