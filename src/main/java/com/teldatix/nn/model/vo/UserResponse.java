/*
 * Extends ApiResponse with one UserInfo, stored under the bean name user.
 */
package com.teldatix.nn.model.vo;

public class UserResponse extends ApiResponse {

    private UserInfo user;

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }
}
