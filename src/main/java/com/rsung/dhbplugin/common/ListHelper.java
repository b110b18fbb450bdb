/*
 * Deep-copies a list of serializable elements by writing it to an in-memory Java serialization
 * stream and reading it back.
 */
package com.rsung.dhbplugin.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 列表工具
 */
public class ListHelper {

    /** 深拷贝：修改副本中的元素不影响原列表 */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> List<T> copyList(List<T> list) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                // Wraps the input in an ArrayList so the written object is serializable whatever
                // list type the caller passed; the elements must be serializable too.
                out.writeObject(new ArrayList<>(list));
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return (List<T>) in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
