/*
 * Small strategies that each copy one value into a ProxyRequest.Builder through a single builder
 * call, so a caller holding a list of them can apply each argument to the builder in turn.
 * NamedValueSetter and FormSetter go through addParam, which splits values into file lists and
 * string params, while the others set one builder field directly.
 */
package com.smart.scan.library.http;

import java.util.Map;

abstract class ParamSetter<T> {
      /**
       * Called with the builder being filled and one value; each subclass decides how a null value
       * is handled.
       */
      abstract void apply(ProxyRequest.Builder builder, T value);

   /**
    * A null value adds no key; any other value goes through addParam under the fixed key given at
    * construction.
    */
   static final class NamedValueSetter<T> extends ParamSetter<T> {
        private String key;

        public NamedValueSetter(String key) {
          this.key = key;
        }

        @Override
        void apply(ProxyRequest.Builder builder, T value) {
          if (value != null) builder.addParam(key, value);
        }
      }

    /**
     * Sets the body kind; a null Integer fails on unboxing, since setBodyKind takes an int.
     */
    static class BodyKindSetter extends ParamSetter<Integer> {

        @Override
        void apply(ProxyRequest.Builder builder, Integer value) {
            builder.setBodyKind(value);
        }
    }

    static final class FormSetter extends ParamSetter<Map<String,String>> {
        @Override
        void apply(ProxyRequest.Builder builder, Map<String, String> value) {
            // A null map adds nothing, because addParams checks for null, and each entry then
            // follows addParam's rules.
            builder.addParams(value);
        }
    }

    static class ConverterSetter extends ParamSetter<Converter> {
        public ConverterSetter() {
        }

        @Override
        void apply(ProxyRequest.Builder builder, Converter value) {
            builder.setConverter(value);
        }
    }

    static class UrlSetter extends ParamSetter<String> {
        public UrlSetter() {
        }

        @Override
        void apply(ProxyRequest.Builder builder, String value) {
            builder.setUrl(value);
        }
    }

    static class HeaderSetter extends ParamSetter<Map<String, String>> {
        @Override
        void apply(ProxyRequest.Builder builder, Map<String, String> value) {
            // Replaces any header map set earlier on this builder rather than merging with it.
            builder.setHeaders(value);
        }
    }

    static class JsonBodySetter extends ParamSetter<String> {
        @Override
        void apply(ProxyRequest.Builder builder, String value) {
            builder.setJsonBody(value);
        }
    }

    static class HttpsSetter extends ParamSetter<Boolean>{
        @Override
        void apply(ProxyRequest.Builder builder, Boolean value) {
            // A null Boolean means not https rather than failing on unboxing.
            builder.setHttps(value == null ? false : value);
        }
    }

    static class MediaTypeSetter extends ParamSetter<String>{

        @Override
        void apply(ProxyRequest.Builder builder, String value) {
            builder.setFileMediaType(value);
        }
    }


}
