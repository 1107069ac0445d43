// Stand-in for the host's click-monitoring bytecode tool: marks a rewritten click handler.
package com.netease.lede.bytecode.rewriter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface TransformedDCSDK {
}
