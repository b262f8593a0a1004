// Stand-in for the okgo transfer progress record: only the members this app calls (none yet).
package com.lzy.okgo.model;

import java.io.Serializable;

/**
 * State of one transfer, handed to download listeners.
 */
public class Progress implements Serializable {
}
