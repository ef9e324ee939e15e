/*
 * Extends IController with one method that receives a BaseFragment.
 */
package hu.belnovo.mcc.fragment;

import hu.belnovo.mcc.main.IController;

public interface IFragmentController extends IController{
	void initFragment(BaseFragment fragment);
}
