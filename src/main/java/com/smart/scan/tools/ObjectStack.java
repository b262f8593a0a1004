/*
 * Generic last-in-first-out stack over an Object array. top is the index of the top element and -1
 * when empty, so size is top + 1. push doubles a full array, pop clears the vacated slot, and the
 * copy constructor copies element references.
 */
package com.smart.scan.tools;

public class ObjectStack<T> {
    private int capacity;
    public int top;

    public int size() {
        return top + 1;
    }

    /**
     * Prints from top to bottom by moving top down, so the stack is empty afterwards.
     */
    public void printAll() {
        while (top != -1) {
            System.out.print(elements[top]);
            top--;
        }
    }

    public void clear() {
        top = -1;
    }

    public T peek()//查看栈顶元素，栈顶指针不变
    {
        T item = null;
        if (top != -1) {
            item = (T) elements[top];
        }
        return item;
    }

    public T pop()//弹出栈顶元素，栈顶指针下移
    {
        T item = null;
        if (isEmpty() != true)//防止越界的检查
        {
            item = peek();
            // Nulling the slot drops the stack's reference to the popped item.
            elements[top--] = null;
        }
        return item;
    }

    public boolean isEmpty() {
        boolean result = false;
        if (top == -1) {
            result = true;
        }
        return result;
    }

    public void push(T item) {
        // With a full array the length doubles; the default 14 slots become 28 on the 15th push.
        if (top == elements.length - 1) {
            Object[] temp = elements;
            elements = new Object[temp.length * 2];//加倍扩容
            System.arraycopy(temp, 0, elements, 0, temp.length);
            this.capacity = elements.length;
        }
        elements[++top] = item;
    }

    private static final int DEFAULT_CAPACITY = 14;
    private Object[] elements;

    public ObjectStack() {
        this.capacity = DEFAULT_CAPACITY;
        elements = new Object[DEFAULT_CAPACITY];
        top = -1;
    }

    public ObjectStack(int capacity) {
        this.capacity = capacity;
        elements = new Object[capacity];
        top = -1;
    }

    @SuppressWarnings("unchecked")
    public ObjectStack(ObjectStack old) {
        elements = new Object[old.capacity];
        this.top = old.top;
        // Only the occupied slots 0..top are copied; the new array keeps the old capacity.
        for (int i = 0; i < old.size(); i++) {
            this.elements[i] = old.elements[i];
        }
        this.capacity = old.capacity;
    }
}
