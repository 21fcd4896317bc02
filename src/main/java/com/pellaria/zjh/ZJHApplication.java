/*
 * Application class that adds nothing to MMBaseApplication.
 */
package com.pellaria.zjh;

import com.bralaza.pay.mmbase.MMBaseApplication;

public class ZJHApplication extends MMBaseApplication
{

}
