// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal): receives a picker result.
package cn.finalteam.rxgalleryfinal.rxbus;

public abstract class RxBusResultDisposable<T> {
    protected abstract void onEvent(T t) throws Exception;
}
