// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal): receives a picker result.
package cn.finalteam.rxgalleryfinal.rxbus;

public abstract class RxBusResultDisposable<T> {
    protected abstract void onEvent(T t) throws Exception;

    /** Hands a picker result to onEvent; what onEvent throws goes on, unchecked. */
    public void onNext(T t) {
        try {
            onEvent(t);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
