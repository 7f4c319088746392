package printing.catalog;

/*자동 생성 파일. 수정하지 마세요.*/
public final class Manifest {
    /**
     * These constants mirror the declared Android permission names.
     */
    public static final class permission {
        public static final String C2D_MESSAGE="printing.catalog.permission.C2D_MESSAGE";
    }
}
