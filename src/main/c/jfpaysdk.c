int jfpaysdk_placeholder;
