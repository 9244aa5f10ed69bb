/*
 * User reply that can travel in an Intent: LoginViewBinder puts it as a Parcelable extra on the
 * login-success broadcast. Fields are written and read as int, string, string, int.
 */
package com.game.sdk.lib.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录/注册返回的用户信息，newType == 1 表示账号刚创建
 */
public class UserResponse implements Parcelable {
    private int userId;
    private String userName;
    private String loginToken;
    private int newType;

    /**
     * Reads in exactly the order writeToParcel writes; a new field must be added at the same place
     * in both, or values shift into the wrong fields.
     */
    protected UserResponse(Parcel in) {
        userId = in.readInt();
        userName = in.readString();
        loginToken = in.readString();
        newType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeString(userName);
        dest.writeString(loginToken);
        dest.writeInt(newType);
    }

    @Override
    public int describeContents() {
        // 0, as no field is a file descriptor.
        return 0;
    }

    public static final Creator<UserResponse> CREATOR = new Creator<UserResponse>() {
        @Override
        public UserResponse createFromParcel(Parcel in) {
            return new UserResponse(in);
        }

        @Override
        public UserResponse[] newArray(int size) {
            return new UserResponse[size];
        }
    };

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public int getNewType() {
        return newType;
    }
}
