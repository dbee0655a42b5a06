package jp.co.dalrilor.zombienekosushi;

/**
 * Wrapper class for the constants found in AndroidManifest.xml.
 */
public final class Manifest {
    /**
     * The permission name is the package name plus ".permission.C2D_MESSAGE".
     */
    public final static class permission {
        public static final String C2D_MESSAGE = "jp.co.dalrilor.zombienekosushi.permission.C2D_MESSAGE";
    }
}
