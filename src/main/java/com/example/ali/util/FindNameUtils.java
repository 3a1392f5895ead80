package com.example.ali.util;

import com.example.ali.sns.bean.Comments;

import java.util.List;

/**
 * Finds the author of the comment a reply answers (reply_id is that comment's id).
 */
public class FindNameUtils {

    /**
     * The name of the author of comment replyId in the list, "" if it is not there.
     */
    public static String get(List<Comments> list, int replyId) {
        Comments comments = find(list, replyId);
        return comments != null ? comments.getUser().getName() : "";
    }

    /**
     * The uid of the author of comment replyId in the list, 0 if it is not there.
     */
    public static int getUserID(List<Comments> list, int replyId) {
        Comments comments = find(list, replyId);
        return comments != null ? comments.getUid() : 0;
    }

    private static Comments find(List<Comments> list, int replyId) {
        if (list != null) {
            for (Comments comments : list) {
                if (comments.getId() == replyId) {
                    return comments;
                }
            }
        }
        return null;
    }
}
