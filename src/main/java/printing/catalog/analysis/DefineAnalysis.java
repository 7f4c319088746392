/*
 * Constant strings for the action and code fields of analytics events. ACTION_VIEW and
 * ACTION_CLICK go in the action field. Each other value goes in the code field as a section name,
 * a closing bracket and a screen name.
 */
package printing.catalog.analysis;

/**
 * Class_name : DefineAnalysis
 *
 * 분석할 데이터 정의
 *
 */
public interface DefineAnalysis {
    /**
     * The only two action kinds defined here.
     */
    String ACTION_VIEW = "VIEW";
    String ACTION_CLICK = "CLICK";

    /**
     * Has no section prefix, unlike the per-screen codes.
     */
    String APP_LAUNCH = "앱실행";

    // 메인
    String PRODUCT_LIST = "제품]리스트";
    String SUPPLIES_LIST = "서플라이]리스트";

    // 제품(프린터, 복합기, 스캐너)
    String PRODUCT_DETAIL = "제품]상세보기";
    String PRODUCT_FEATURE = "제품]FEATURE";
    String PRODUCT_FULL_SPEC = "제품]FULL_SPEC";

    // 서플라이
    String SUPPLIES_SUPPLIES_LIST = "서플라이]서플라이 리스트";
    String SUPPLIES_SUPPLIES_DETAIL = "서플라이]서플라이 디테일";
    String SUPPLIES_PRODUCT_LIST = "서플라이]제품 리스트";
    String SUPPLIES_PRODUCT_DETAIL = "서플라이]제품 디테일";
    String SUPPLIES_OPTION_LIST = "서플라이]옵션 리스트";
    String SUPPLIES_OPTION_DETAIL = "서플라이]옵션 디테일";

    // 솔루션
    String SOLUTION_LIST = "솔루션]리스트";
    String SOLUTION_DETAIL = "솔루션]상세보기";
    String SOLUTION_BENNER = "솔루션]베너";

    // 인더스트리
    String INDUSTRY_LIST = "인더스트리]리스트";
    String INDUSTRY_DETAIL = "인더스트리]상세보기";

    // 삼성
    String SAMSUNG_LIST = "삼성]리스트";
    String SAMSUNG_DETAIL = "삼성]상세보기";
    String SAMSUNG_YOUTUBE = "삼성]유튜브 연결";

    // 공지사항
    String NOTICE_LIST = "공지사항]리스트";
    String NOTICE_DETAIL = "공지사항]상세보기";
}
