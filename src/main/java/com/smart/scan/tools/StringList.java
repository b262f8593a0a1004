/*
 * Fixed-capacity, duplicate-free string list whose slots 0 and 1 hold reserved empty strings, so
 * real entries start at index 2. Every slot starts as ""; removal shifts later entries left, and
 * clear restores both blanks.
 */
package com.smart.scan.tools;

public class StringList {
    private int count;
    public int capacity;
    public String[] items = null;

    public StringList(int capacity) {
        this.count = 0;
        this.capacity = capacity;
        items = new String[capacity];
        //初始化，全部赋值空
        for (int i = 0; i < this.capacity; i++) {
            items[i] = "";
        }
        // At count 0 nothing is found, so "" goes to index 0. The second call searches indexes 1
        // to count-1, an empty range, so "" also goes to index 1 and count becomes 2.
        this.addIfAbsent("");//确保第一个是空
        this.addIfAbsent("");//第二个也一定要是空
    }

    public StringList(StringList list) {
        this.capacity = 0;
        this.count = 0;
        this.capacity = list.capacity;
        items = new String[list.capacity];
        // get yields "" past the source's count, so unused slots are blank here too.
        for (int i = 0; i < list.capacity; i++) {
            this.items[i] = list.get(i);
        }
        this.count = list.size();
    }

    public boolean contains(String str) {
        boolean found = false;
        int i;
        // The search starts at index 1, so index 0 is never matched; setting i to count ends the
        // loop at the first hit.
        for (i = 1; i < this.count; i++) {
            if (items[i].equals(str)) {
                found = true;
                i = count;
            }
        }
        return found;
    }

    public void addIfAbsent(String str) {
        boolean isExist = this.contains(str);
        // 如果赋值遇到重复，则忽略操作
        if (isExist == false)
            items[this.count++] = str;
    }

    public void addAll(StringList list) {
        for (int i = 1; i < list.size(); i++) {
            this.addIfAbsent(list.get(i));
        }
    }

    //向当前所有节点追加内容，非空节点以逗号分隔
    public void appendToAll(String str) {
        // Items ["", "a"] with str "b" become ["b", "a,b"].
        for (int i = 0; i < this.count; i++) {
            if (items[i].length() == 0)
                items[i] = str;
            else
                items[i] = items[i] + "," + str;
        }
    }

    public int size() {
        return this.count;
    }

    public String get(int location) {
        String str = "";
        if (location < this.count) {
            str = items[location];
        }
        return str;
    }

    public void removeAt(int location) {
        // Removing index 2 from [.., .., x, y] leaves [.., .., y], and the freed last slot is
        // reset to "".
        for (int i = location; i < this.count - 1; i++) {
            items[i] = items[i + 1];
        }
        items[this.count - 1] = "";
        this.count--;
    }

    public boolean containsAfter(int location, String str) {
        boolean found = false;
        int startPos = location + 1;
        int i;
        for (i = startPos; i < this.count; i++) {
            if (items[i].equals(str)) {
                found = true;
            }
        }
        return found;
    }

    public void clear() {
        for (int i = 0; i < this.count; i++) {
            items[i] = null;
        }
        this.count = 0;
        this.addIfAbsent("");//确保第一个是空
        this.addIfAbsent("");//第二个也得是空
    }

    public void replaceAt(int location, String str) {
        //新数据在后面不存在就替换，否则删除
        boolean isContains = this.containsAfter(location, str);
        if (isContains == false)
            items[location] = str;
        else
            this.removeAt(location);
    }
}
