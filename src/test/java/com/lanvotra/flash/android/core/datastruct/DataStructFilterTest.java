/*
 * Checks DataStructFilter.toFilterData, which takes freshly received modules and the modules
 * already shown and returns the fresh ones not yet shown, in their order. Duplicates are found by
 * equality, not identity, since the repeats are new instances built by module with the same
 * arguments. Plain JUnit, with no Android runner.
 */
package com.lanvotra.flash.android.core.datastruct;

import static org.junit.Assert.assertEquals;

import com.lanvotra.flash.android.core.model.ModelType;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DataStructFilterTest {

    @Test
    public void keepsTheModulesNotShownYetInTheirOrder() {
        List<HomeModelDataStruct> shown = Arrays.asList(module(ModelType.TEMAI_GRID, "bbbao://detail/?item_id=1001"),
                module(ModelType.KEYWORDS, null));
        HomeModelDataStruct nextGrid = module(ModelType.TEMAI_GRID, "bbbao://detail/?item_id=1005");
        // Same entry url as a shown module but a different type. It is kept, so the type takes
        // part in the comparison.
        HomeModelDataStruct otherType = module(ModelType.HORI_SCROLL, "bbbao://detail/?item_id=1001");
        // equal modules sent again (other instances) are dropped
        List<HomeModelDataStruct> fresh = Arrays.asList(module(ModelType.TEMAI_GRID, "bbbao://detail/?item_id=1001"),
                nextGrid, module(ModelType.KEYWORDS, null), otherType);

        // The repeated grid and keyword modules are dropped, leaving nextGrid and otherType in
        // input order.
        assertEquals(Arrays.asList(nextGrid, otherType), DataStructFilter.toFilterData(fresh, shown));
        // With nothing shown yet, every fresh module comes back.
        assertEquals(fresh, DataStructFilter.toFilterData(fresh, Collections.<HomeModelDataStruct>emptyList()));
    }

    /** A module of the type with one entry linking to entryUrl (none when null). */
    private static HomeModelDataStruct module(ModelType type, String entryUrl) {
        // Every field apart from type and entry url is fixed, so two calls with the same arguments
        // produce equal modules.
        HomeModelDataStruct module = new HomeModelDataStruct();
        module.setModelType(type);
        module.setAppUrl("");
        module.setListName("今日特卖");
        if (entryUrl != null) {
            MetaData entry = new MetaData();
            entry.setAppUrl(entryUrl);
            entry.setImageUrl("http://h/i.png");
            module.setData(Collections.singletonList(entry));
        }
        return module;
    }
}
