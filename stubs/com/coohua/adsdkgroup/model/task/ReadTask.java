// Stand-in for the ad SDK (not to be had here): a read task: a page to read for readTime seconds.
package com.coohua.adsdkgroup.model.task;

import java.io.Serializable;

public class ReadTask implements Serializable {

    public int readTime;
    public int openType;
    public String clkUrl;
    public boolean twiceJump;
    public int jumpTimes;
    public String detail;
}
