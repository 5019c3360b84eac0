package com.brarolor.com.sale.httpmessage.Response;

import java.io.Serializable;

/**
 * Every reply of the server: errno 0 is success, 2 an expired session; errmsg says why not.
 */
public class BaseResponse implements Serializable {
    public int errno;
    public String errmsg;

    public BaseResponse() {
    }

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
