/*
 * Holds the strings compared against Question.getType() to tell single-choice questions from
 * multiple-choice ones.
 */
package org.solrevia.eksaath.common;

public class QuestionTypes {
    public static String SINGLE_CHOICE = "single-choice";
    public static String MULTIPLE_CHOICE = "multiple-choice";
}
