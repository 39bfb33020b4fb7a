package shareit.ad.core;

/** Presents a rewarded ad: its reward comes as an event. */
public interface RewardedPresenter extends AdPresenter {
}
