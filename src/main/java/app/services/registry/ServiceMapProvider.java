package app.services.registry;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * 클래스별 서비스 맵을 제공한다.
 */
public interface ServiceMapProvider
{

    HashMap<Class, SparseArray<Object>> getServiceMap();
}
