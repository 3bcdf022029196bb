/*
 * Callbacks for actions on a single comment keyed by its ID, where collect also passes a list
 * position, plus a request to open the reply dialog.
 */
package com.lorlezo.lib_comment.listener

import com.lorlezo.lib_model.bean.comment.TempCommentData

 interface ModifyCommentListener {

     fun onOpposClick(comment_id: String)

     /**
      * 收藏
      */
     fun onCollClick(comment_id: String, position: Int)

     /**
      * 点赞
      */
     fun onDiggClick(comment_id: String)

     /**
      * 添加评论、回复
      */
     fun showReplyDialog(item: TempCommentData?)
}
