/*
 * A callback that receives an MP3 URL once it has been worked out.
 */
package com.bravalin.model.bean;

public interface ICallbackCalculo {
    public void calculou(String urlMp3);
}
