/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package ej.easyjoy.multicalculator.cn;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "ej.easyjoy.multicalculator.cn.permission.C2D_MESSAGE";
    }
}
