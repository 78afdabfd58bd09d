/*
 * Common contract that lets the manager read and save ids without caring which store backs them.
 */
package com.vivo.mobilead.antifraud.deviceid;

/**
 * Id提供者：无论从哪一个途径获取 Id 都必须遵循此接口
 */
public interface IdProvider {

    String getId();

    void saveId(String id);

}
