package com.callemex.dxt.bean

/**
 * The goods reviews reply is GoodsCommentBean; the refund screen names it CommentBean when it hands
 * its callbacks to the same review requests.
 */
typealias CommentBean = GoodsCommentBean
