// Stand-in for Umeng push's ITagManager: holds the result type of a tag request.
package com.umeng.message.common.inter;

public interface ITagManager {

    class Result {
        public String status;

        public Result(String status) {
            this.status = status;
        }
    }
}
