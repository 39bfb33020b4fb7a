/*
 * A loaded full-screen ad, to be shown once isReady is true.
 */
package shareit.ad.core;

public interface AdPresenter {
    boolean isReady();

    Object getAd();

    void show();
}
