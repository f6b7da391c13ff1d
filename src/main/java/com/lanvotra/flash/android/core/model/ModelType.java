/*
 * Numbers each home-page module kind: CATEGORY through YOUPIN_LIST are 1 to 10 and NEXT_PAGE is
 * 20. getModelType scans the values in order and maps any unknown number to JINGXUAN.
 */
package com.lanvotra.flash.android.core.model;

public enum ModelType {
    CATEGORY(1),
    SCROLL_ADS(2),
    FUNCTION_BAR(3),
    JIERI_AREA(4),
    JINGXUAN(5),
    HORI_SCROLL(6),
    LIMIT_LIST(7),
    KEYWORDS(8),
    TEMAI_GRID(9),
    YOUPIN_LIST(10),
    NEXT_PAGE(20)
    ;

    private int index;

    ModelType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }

    public static ModelType getModelType(int index) {
        for(ModelType modelType : ModelType.values()) {
            if(index == modelType.getIndex()){
                return  modelType;
            }
        }
        return JINGXUAN;
    }
}
