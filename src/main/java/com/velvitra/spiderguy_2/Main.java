/*
 * Concrete launch activity that inherits all of its behaviour from BxActivity.
 */
package com.velvitra.spiderguy_2;

import com.cytelor.marmalade.bxcustom.BxActivity;

public class Main extends BxActivity
{
}
