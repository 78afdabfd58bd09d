// Stand-in for the ad template engine: the Android view that holds a template.
package com.vivo.advv.vaf.virtualview.core;

public interface IContainer {
    ViewBase getVirtualView();
}
