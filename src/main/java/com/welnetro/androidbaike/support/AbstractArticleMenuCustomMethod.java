package com.welnetro.androidbaike.support;

/**
 * 自定义方法的父类，子类声明的方法按名称被 AbstractArticleMenu 调用
 */
public abstract class AbstractArticleMenuCustomMethod {
}
