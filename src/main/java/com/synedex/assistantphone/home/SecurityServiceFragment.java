package com.synedex.assistantphone.home;

import com.synedex.assistantphone.BaseFragment;

/**
 * 安全服务fragment
 */
public class SecurityServiceFragment extends BaseFragment {
}
