/*
 * Demo application class that inherits all its behaviour from MMBaseApplication unchanged.
 */
package com.bralaza.pay.mmbase.demo;

import com.bralaza.pay.mmbase.MMBaseApplication;

public class MyApplication extends MMBaseApplication{
	
}
