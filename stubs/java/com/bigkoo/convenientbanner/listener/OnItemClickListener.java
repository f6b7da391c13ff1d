package com.bigkoo.convenientbanner.listener;

/**
 * Stand-in for the ConvenientBanner library (not served by Maven Central): a tap on a banner page,
 * with the position of the page's item in the list given to setPages.
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
