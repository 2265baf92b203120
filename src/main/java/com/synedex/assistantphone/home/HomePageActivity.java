package com.synedex.assistantphone.home;

/**
 * 首页
 */
public class HomePageActivity extends BaseHomePageActivity {


}
