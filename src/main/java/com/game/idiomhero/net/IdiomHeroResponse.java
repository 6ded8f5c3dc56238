package com.game.idiomhero.net;

import com.google.gson.annotations.SerializedName;

/**
 * Reply envelope of the idiom game server: code 2000 means success and data holds the payload.
 */
public class IdiomHeroResponse<T> {

    @SerializedName("code")
    public int code;

    @SerializedName("data")
    public T data;
}
