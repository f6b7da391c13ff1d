package com.bigkoo.convenientbanner.holder;

/**
 * Stand-in for the ConvenientBanner library (not served by Maven Central): makes a new Holder for
 * each page the banner creates.
 */
public interface CBViewHolderCreator<H extends Holder> {

    H createHolder();
}
