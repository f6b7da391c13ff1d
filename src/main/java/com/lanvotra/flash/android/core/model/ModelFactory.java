/*
 * Turns home-page module type numbers into list row views and binds module data to them for a
 * RecyclerView adapter. createViewHolder builds a ModelView through createModelView and wraps it
 * in a ModelViewHolder. bindData later unwraps that same holder and passes a HomeModelDataStruct
 * to its view. getFactory hands out one shared instance, and the factory keeps no per-row state.
 */
package com.lanvotra.flash.android.core.model;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.lanvotra.flash.android.core.datastruct.HomeModelDataStruct;
import com.lanvotra.flash.android.core.model.view.CategoryModelView;
import com.lanvotra.flash.android.core.model.view.FunctionBarModelView;
import com.lanvotra.flash.android.core.model.view.GridModelView;
import com.lanvotra.flash.android.core.model.view.HoriScrollModelView;
import com.lanvotra.flash.android.core.model.view.JieriAreaModelView;
import com.lanvotra.flash.android.core.model.view.JingXuanModelView;
import com.lanvotra.flash.android.core.model.view.KeyWordsModelView;
import com.lanvotra.flash.android.core.model.view.LimitListModelView;
import com.lanvotra.flash.android.core.model.view.LoadMoreModelView;
import com.lanvotra.flash.android.core.model.view.ModelView;
import com.lanvotra.flash.android.core.model.view.ModelViewHolder;
import com.lanvotra.flash.android.core.model.view.ScrollAdsModelView;
import com.lanvotra.flash.android.core.model.view.YoupinListModelView;

public class ModelFactory {

    /**
     * Created lazily under the class lock in getFactory, so concurrent first calls all get the
     * same object.
     */
    private static ModelFactory factory;
    public static ModelFactory getFactory(){
        synchronized (ModelFactory.class) {
            if (factory == null) {
                factory = new ModelFactory();
            }
            return factory;
        }
    }

    /**
     * The cast assumes the holder came from createViewHolder; a holder of any other type throws
     * ClassCastException.
     */
    public void bindData(RecyclerView.ViewHolder holder, HomeModelDataStruct modelStruct) {
        ModelViewHolder modelHolder = (ModelViewHolder) holder;
        ModelView modelView = modelHolder.getModelView();
        modelView.bindDataStruct(modelStruct);
    }

    public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int type) {
        return new ModelViewHolder(createModelView(context, parent, type));
    }

    /**
     * Compares the type against each ModelType index in turn, so TEMAI_GRID (9) gives
     * GridModelView and NEXT_PAGE (20) gives LoadMoreModelView. A number with no match, such as 0
     * or 11, falls back to the JINGXUAN view, the same default that ModelType.getModelType uses.
     */
    public ModelView createModelView(Context context, ViewGroup parent, int type) {
        ModelView modelView;
        if(type == ModelType.CATEGORY.getIndex()) {
            modelView = new CategoryModelView(context);
        } else if(type == ModelType.SCROLL_ADS.getIndex()) {
            modelView = new ScrollAdsModelView(context);
        } else if(type == ModelType.FUNCTION_BAR.getIndex()) {
            modelView = new FunctionBarModelView(context);
        } else if(type == ModelType.JIERI_AREA.getIndex()) {
            modelView = new JieriAreaModelView(context);
        } else if(type == ModelType.JINGXUAN.getIndex()) {
            modelView = new JingXuanModelView(context);
        } else if(type == ModelType.HORI_SCROLL.getIndex()) {
            modelView = new HoriScrollModelView(context);
        } else if(type == ModelType.LIMIT_LIST.getIndex()) {
            modelView = new LimitListModelView(context);
        } else if(type == ModelType.KEYWORDS.getIndex()) {
            modelView = new KeyWordsModelView(context);
        } else if(type == ModelType.TEMAI_GRID.getIndex()) {
            modelView = new GridModelView(context);
        } else if(type == ModelType.YOUPIN_LIST.getIndex()) {
            modelView = new YoupinListModelView(context);
        } else if(type == ModelType.NEXT_PAGE.getIndex()) {
            modelView = new LoadMoreModelView(context);
        } else {
            modelView = new JingXuanModelView(context);
        }
        // Runs for every branch, including the fallback. The parent is passed only here; the
        // constructors get just the context.
        modelView.createView(parent);
        return modelView;
    }
}
