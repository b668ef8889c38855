/*
 * Common Serializable supertype; subclasses inherit serializability and fit generic bounds.
 */
package cn.nordatix.worker.bean;

import java.io.Serializable;

/**
 * 所有bean的基类,方便进行泛型的具体操作
 */
public class BaseBean implements Serializable {
    private static final long serialVersionUID = 8567955993675564266L;

}
