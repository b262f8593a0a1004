package com.smart.scan;

import androidx.databinding.BindingBuildInfo;

/**
 * USED BY DATABINDING, DO NOT MODIFY THIS CLASS!!!
 */
@BindingBuildInfo
public class DataBindingInfo {

    //Do not modify this class
}
