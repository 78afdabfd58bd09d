/*
 * Holds a fixed table of class literals for the components numbered 01 through 68, with
 * NoticeActivity taking the slot where Component25 would fall. Classes that are not imported are
 * written with fully qualified names, and several of those come from different packages than their
 * neighbours. Naming a class literal makes the class reachable, but it does not run its static
 * initializers.
 */
package com.welnofen;

import com.kit.core.impl.Component08;
import com.kit.extra.impl.Component02;
import com.core.common.impl.Component01;
import com.module50.Component50;
import com.module62.Component62;
import com.module52.Component52;
import com.module36.Component36;
import com.module51.Component51;
import com.module64.Component64;
import com.module34.Component34;
import com.module48.Component48;
import com.module67.Component67;
import com.module16.Component16;
import com.module29.Component29;
import com.module54.Component54;
import com.module55.Component55;
import com.module35.Component35;
import com.module26.Component26;
import com.module22.Component22;
import com.module27.Component27;
import com.module49.Component49;
import com.module47.Component47;
import com.module23.Component23;
import com.module19.Component19;
import com.module17.Component17;
import com.module15.Component15;
import com.module39.Component39;
import com.support.extra.impl.Component12;
import com.module24.Component24;
import com.module66.Component66;
import com.selnedor.NoticeActivity;
import com.common.core.impl.Component04;
import com.shared.core.impl.Component06;
import com.module40.Component40;
import com.module37.Component37;
import com.module32.Component32;
import com.module28.Component28;
import com.module38.Component38;
import com.module31.Component31;
import com.module60.Component60;
import com.module61.Component61;
import com.module65.Component65;
import com.module42.Component42;
import com.module14.Component14;
import com.module46.Component46;
import com.module58.Component58;
import com.module33.Component33;
import com.module20.Component20;
import com.module41.Component41;
import com.module18.Component18;
import com.module44.Component44;
import com.module63.Component63;
import com.module57.Component57;
import com.module68.Component68;
import com.module45.Component45;
import com.module59.Component59;
import com.module21.Component21;
import com.module30.Component30;
import com.module56.Component56;
import com.module13.Component13;

public class ClassRegistry {
    /**
     * There are 68 entries in ascending number order, so zero-based index i holds the class
     * numbered i plus one. For example, index 0 is Component01, index 24 is NoticeActivity and
     * index 67 is Component68. The field is public and not final, so each instance has its own
     * array reference that callers can reassign, and the entries themselves can be overwritten.
     */
    public Class[] clzz = {Component01.class, Component02.class,
            com.support.core.impl.Component03.class, Component04.class, com.support.common.impl.Component05.class, Component06.class, com.support.core.impl.Component07.class,
            Component08.class, com.lib.core.impl.Component09.class, com.base.extra.impl.Component10.class, com.support.shared.impl.Component11.class,
            Component12.class, Component13.class, Component14.class, Component15.class, Component16.class, Component17.class,
            Component18.class, Component19.class, Component20.class, Component21.class, Component22.class, Component23.class, Component24.class,
            NoticeActivity.class, Component26.class, Component27.class, Component28.class, Component29.class, Component30.class, Component31.class,
            Component32.class, Component33.class, Component34.class, Component35.class, Component36.class, Component37.class, Component38.class,
            Component39.class, Component40.class, Component41.class, Component42.class, com.module43.Component43.class, Component44.class,
            Component45.class, Component46.class, Component47.class, Component48.class,Component49.class,Component50.class,Component51.class,
            Component52.class, com.module53.Component53.class,Component54.class,Component55.class,Component56.class,Component57.class,Component58.class,
            Component59.class,Component60.class,Component61.class,Component62.class,Component63.class,Component64.class,Component65.class,Component66.class,
            Component67.class,Component68.class
            };
}
