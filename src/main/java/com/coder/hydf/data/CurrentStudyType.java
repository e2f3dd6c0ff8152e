/*
 * Holds string codes for study content kinds, compared as strings; values 3 and 7 both carry
 * practice names.
 */
package com.coder.hydf.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @describe:学习类型注解
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CurrentStudyType
{
    String SOURCEVIEDEO = "1";
    String SOURCEMATERIAL = "4";
    String SOURCEPRACTICE = "3";
    String SOURCEPRACTICE2 = "7";
    String SOURCETASK = "5";
    String SOURCETEST = "6";
}
