/*
 * Read-only holder of the domain list; nothing here sets the field, and toString prints it, null
 * included.
 */
package com.game.sdk.lib.bean;

import java.util.List;

/**
 * 游戏端 showThirdLogin 传入的基础数据
 */
public class BaseData {
    private List<String> thirdDomainList;

    public List<String> getThirdDomainList() {
        return thirdDomainList;
    }

    @Override
    public String toString() {
        return "BaseData{thirdDomainList=" + thirdDomainList + "}";
    }
}
