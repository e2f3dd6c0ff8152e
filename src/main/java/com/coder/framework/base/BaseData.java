package com.coder.framework.base;

/**
 * 接口统一返回体: code 200 为成功, msg 为提示信息, data 为业务数据
 */
public class BaseData<T> {
    private int code;
    private String msg;
    private T data;

    public BaseData() {
    }

    public BaseData(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
