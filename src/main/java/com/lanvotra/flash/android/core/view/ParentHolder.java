/*
 * Base holder that keeps one item view, given at construction, for subclasses and callers.
 */
package com.lanvotra.flash.android.core.view;

import android.view.View;

public abstract class ParentHolder
{
    private View itemView;
    
    public ParentHolder(View view)
    {
        itemView = view;
    }
    
    public View getView()
    {
        return itemView;
    }
    
}
