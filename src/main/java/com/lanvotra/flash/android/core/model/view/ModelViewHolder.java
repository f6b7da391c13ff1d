/*
 * Wraps a ModelView as a RecyclerView item, using its root view and running its initViews once
 * when the holder is built.
 */
package com.lanvotra.flash.android.core.model.view;

import android.support.v7.widget.RecyclerView;

public class ModelViewHolder extends RecyclerView.ViewHolder {
	private ModelView mModelView;

	public ModelViewHolder(ModelView modelView) {
		super(modelView.getModelView());
		this.mModelView = modelView;
		this.mModelView.initViews();
	}

	public ModelView getModelView() {
		return mModelView;
	}

}
