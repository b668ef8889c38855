/*
 * Base holder for a presenter's view; the no-argument constructor leaves view null until a
 * subclass assigns it.
 */
package cn.nordatix.worker.module.base;

/**
 * 描述：Presenter 的基类，泛型为所持有 view 的类型，类型在子类中可以自设
 */
public class BasePresenterImpl<T> {

    public T view;

    public BasePresenterImpl(T view) {
        this.view = view;
    }

    public BasePresenterImpl() {
    }
}
